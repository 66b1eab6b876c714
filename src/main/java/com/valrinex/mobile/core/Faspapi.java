/*
 * Exposes the native faspapi library to Java through one shared instance. The static initializer
 * loads faspapi_jni and then creates that instance, and the native methods run sessions on it. The
 * two static entry points, which the banner marks as called from native code, forward events and
 * log lines to the instance, which passes them on to an optional listener. The integer constants
 * are the codes exchanged with the library, and default_session_definition_hash builds a fresh
 * settings map keyed by string names. unprotect is static and is used on its own, without the
 * instance, to decrypt a single file.
 */
package com.valrinex.mobile.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton Java wrapper around the native faspapi library.
 */
public class Faspapi {

	/*****************************************
	 * constants passed to the native library
	 ****************************************/


	/* Transfer direction (transfer_op) */
	public static final int FASP_NONE =     0x0000;
	/**
	 * Direction values are 1 and 2, with 0 meaning no direction; the default settings map uses
	 * FASP_RECV for transfer_op.
	 */
	public static final int FASP_SEND =     0x0001;
	public static final int FASP_RECV =     0x0002;

	/* BWMEAS_OP */
	public static final int BWMEAS_NONE =   0;
	public static final int BWMEAS_SEND =   1;
	public static final int BWMEAS_RECV =   2;

	/* PRECALC */
	public static final int FASP_PRECALC_ANY =     0;
	public static final int FASP_PRECALC_NO =      1;
	public static final int FASP_PRECALC_YES =     2;

	/* TRANSFER_POLICY */
	public static final int TRANSFER_POLICY_ANY =     0;
	public static final int TRANSFER_POLICY_FIXED =   1;
	/**
	 * No transfer policy is defined with the value 2; the numbering goes from FIXED at 1 to HIGH
	 * at 3.
	 */
	public static final int TRANSFER_POLICY_HIGH =    3;
	public static final int TRANSFER_POLICY_REGULAR = 4;
	public static final int TRANSFER_POLICY_FAIR =    4;  // same as _REGULAR
	public static final int TRANSFER_POLICY_LOW =     5;
	public static final int TRANSFER_POLICY_TRICKLE = 6;


	/* RATE_POLICY (rate_params.policy) */
	public static final int RATE_POLICY_FIXED =       0;
	public static final int RATE_POLICY_FAIR =        1;
	public static final int RATE_POLICY_TRICKLE =     2;
	/* policy not specified and not set */
	public static final int RATE_POLICY_UNSET =       255;   //0xff

	/* RATE_PRIORITY */
	public static final int RATE_PRIORITY_UNSET =     0;
	public static final int RATE_PRIORITY_HIGH =      1;
	public static final int RATE_PRIORITY_REGULAR =   2;

	/* RESUME_POLICY */
	public static final int RESUME_POLICY_NONE =            0x0000;
	public static final int RESUME_POLICY_ATTRS =           0x0001;
	public static final int RESUME_POLICY_SPARSE_CSUM_OLD = 0x0002;
	public static final int RESUME_POLICY_FULL_CSUM =       0x0003;
	public static final int RESUME_POLICY_SPARSE_CSUM =     0x0004;

	/* CIPHER */
	public static final int CIPHER_NONE =    0;
	public static final int CIPHER_AES128 =  1;
	public static final int CIPHER_AES192 =  2;
	public static final int CIPHER_AES256 =  3;

	/* CREATE_POLICY */
	public static final int CREATE_PRESERVE_TIME =  0x0001;
	/**
	 * Together with CREATE_PRESERVE_TIME above, the create flags from 0x1 to 0x8 each use one bit
	 * and can be combined with |. The PRESERVE_MODE and PRESERVE_OWNER entries below are 0, so
	 * they add nothing to such a combination.
	 */
	public static final int CREATE_BACKUP =         0x0002;
	public static final int CREATE_SKIP_EXISTING =  0x0004;
	public static final int CREATE_DIR_PATH =       0x0008;
	public static final int CREATE_PRESERVE_MODE =  0;
	public static final int CREATE_PRESERVE_OWNER_UID = 0;
	public static final int CREATE_PRESERVE_OWNER_GID = 0;


	/* OVERWRITE_POLICY */
	public static final int OVERWRITE_ALLOW = 0x0000;
	/**
	 * DENY and DIFF share the value 1, and ALLOW and NONE share 0, so these pairs can't be told
	 * apart once stored. DIFF, OLDER and PROMPT sit on the single bits 1, 2 and 4.
	 */
	public static final int OVERWRITE_DENY =  0x0001;
	public static final int OVERWRITE_NONE =  0x0000;      // An alias for OVERWRITE_ALLOW
	public static final int OVERWRITE_DIFF =  0x0001;
	public static final int OVERWRITE_OLDER = 0x0002;

	public static final int OVERWRITE_PROMPT =0x0004;
	/**
	 * 0x3f sets the six lowest bits and so covers DIFF, OLDER and PROMPT; 0xff sets the eight
	 * lowest bits.
	 */
	public static final int OVERWRITE_NEVER =0x003f;
	public static final int OVERWRITE_ALWAYS =0xff;

	/* RATE_ALG (net_rc_alg) */
	public static final int RATE_ALG_NONE =   0;
	public static final int RATE_ALG_DELAY =  1;
	public static final int RATE_ALG_QUEUE =  2;
	public static final int RATE_ALG_ALPHA =  3;
	public static final int RATE_ALG_AIR =    4;


	/* flag bits for xopt_flags */
	public static final int XOPT_FLAG_SKIP_SYMBOLIC_LINKS =   0x0004;
	/**
	 * With SKIP_SYMBOLIC_LINKS above, each extra-option flag is a separate bit from 0x4 to 0x800,
	 * so several can be ORed into xopt_flags, which the defaults set to 0.
	 */
	public static final int XOPT_FLAG_COPY_SYMBOLIC_LINKS =   0x0008;
	public static final int XOPT_FLAG_FOLLOW_SYMBOLIC_LINKS = 0x0010;
	public static final int XOPT_FLAG_SKIP_SPECIAL_FILES =    0x0020;

	public static final int XOPT_FLAG_MAY_FILE_ENCRYPT =      0x0040;
	public static final int XOPT_FLAG_MAY_FILE_DECRYPT =      0x0080;
	public static final int XOPT_FLAG_NO_FILE_ENCRYPT =       0x0100;

	public static final int XOPT_FLAG_NOREAD  =               0x0200;
	public static final int XOPT_FLAG_NOWRITE =               0x0400;

	public static final int XOPT_FLAG_CHUNKED_FILE_PATHS =    0x0800;

	/**************************************************************************
	  Event Names
	 *************************************************************************/
	public static final int FASP_EVENT_SESSION_INIT =         0;
	public static final int FASP_EVENT_SESSION_START =        1;
	public static final int FASP_EVENT_SESSION_STOP =         2;
	public static final int FASP_EVENT_FILE_START =           3;
	public static final int FASP_EVENT_FILE_DONE =            4;
	public static final int FASP_EVENT_FILE_STOP =            5;
	public static final int FASP_EVENT_FILE_STAT =            6;
	public static final int FASP_EVENT_RATE_STAT =            7;
	public static final int FASP_EVENT_JOB_STAT =             8;


	/**************************************************************************
	  Result codes of unprotect()
	 *************************************************************************/
	public static final int FASPAPI_UNPROTECT_SUCCESS = 		0;
	public static final int FASPAPI_UNPROTECT_INTERNAL_ERROR =  1;
	public static final int FASPAPI_UNPROTECT_OPEN_FOR_WRITE_FAILED =  2;
	public static final int FASPAPI_UNPROTECT_OPEN_FAILED =  	3;
	public static final int FASPAPI_UNPROTECT_FILE_CORRUPT = 	4;
	public static final int FASPAPI_UNPROTECT_BAD_PASSPHRASE =  5;

	/* Error domains */
	public static final int FASPAPI_ERROR_DOMAIN_FASPAPI =   1;
	public static final int FASPAPI_ERROR_DOMAIN_LIBSSH2 =   2;
	public static final int FASPAPI_ERROR_DOMAIN_FASP =      3;
	public static final int FASPAPI_ERROR_DOMAIN_SOCKETS =   4;

	/**
	 * Set once by the static initializer, after the native library has loaded; getInstance only
	 * returns it and never creates another.
	 */
	private static Faspapi sharedInstance;

	/**
	 * Calling this first runs the static initializer, so the library is loaded and the instance
	 * exists before it returns; if loading fails, class initialization throws an error instead.
	 */
	public static Faspapi getInstance() {
		return sharedInstance;
	}

	/***************************************************************************
	  Entry points invoked by the native library
	 *************************************************************************/

	public static void staticFaspSessionCallback(int event, Map<String, Object> transfer) {
		// Forwards to the shared instance, which drops the event when no listener is set.
		getInstance().faspSessionCallback(event, transfer);
	}


	/**
	 * Log lines take the same route as session events: instance first, then listener if present.
	 */
	public static void staticLogCallback(int level, String message) {
		getInstance().logCallback(level, message);
	}

	/******************************************************************
	  Native methods
	 *******************************************************************/
	public native int init(String conf_filename);

	public native int cleanup();

	public native void setLogLevel(int level);

	public native String faspErrno2str(int err);

	/**
	 * No Java field of this class holds session state. sessionRun, sessionCleanup and
	 * sessionCancel take no argument that names a session.
	 */
	public native int sessionInit(Map sess_def, String session_id);

	public native FaspapiResult sessionOpen(int session);
	public native FaspapiResult sessionRun();
	public native FaspapiResult sessionCleanup();

	public native FaspapiResult sessionCancel();
	public native int sessionSetRate(int rate);

	public native int sessionPersistentAddPath(String file_name, String remote_path);
	public native double computeEffectiveRate();
	public native boolean queuesInitialized();

	static {
		// The library is loaded before the instance is created, so the native methods are linked
		// by the time any caller can reach the instance.
		System.loadLibrary("faspapi_jni");
		sharedInstance = new Faspapi();
	}

	/***************************************************************************
	  Default session definition, returned as a new map
	 *************************************************************************/

	public Map<String, Object> default_session_definition_hash() {
		// Builds a new HashMap and a new empty path list on every call, so callers can change the
		// result without affecting later calls. The rate values are cast to long and box as Long,
		// while every other number boxes as Integer, so code that reads the map must expect both
		// types. Text fields such as remotehost, remoteuser and token start as empty strings.
		Map<String, Object> session_def = new HashMap<>();

		List path_list = new ArrayList();

		session_def.put("transfer_op",FASP_RECV);
		session_def.put("bwmeas_op", BWMEAS_NONE);
		session_def.put("rate_params.target_rate", (long) 10000000);
		session_def.put("rate_params.min_rate", (long) 0);
		session_def.put("rate_params.policy", RATE_POLICY_FAIR);
		session_def.put("net_rc_alg", RATE_ALG_QUEUE);
		session_def.put("overwrite_policy", OVERWRITE_DIFF);
		session_def.put("precalc", FASP_PRECALC_YES);
		session_def.put("resume_policy", RESUME_POLICY_SPARSE_CSUM);
		session_def.put("create_policy", CREATE_DIR_PATH);
		session_def.put("dgramsz", 0);
		session_def.put("remoteuser", "");
		session_def.put("remotehost", "");
		session_def.put("remotepassword", "");
		session_def.put("dest", "");
		session_def.put("cookie", "");
		session_def.put("metatags", "");

		session_def.put("udp_port", 33001);
		session_def.put("tcp_port", 22);
		session_def.put("cipher", CIPHER_AES128);
		session_def.put("keepalive", 0);
		session_def.put("token", "");
		session_def.put("files_encrypt", 0);
		session_def.put("files_decrypt", 0);
		session_def.put("xopt_flags", 0);
		session_def.put("file_pass", "");
		session_def.put("use_file_pairs", 0);
		session_def.put("pathlist", path_list);
		session_def.put("private_key_filename", "");
		session_def.put("private_key_passphrase", "");

		return session_def;
	}

	/**
	 * Public and null by default; while it is null, callbacks are silently dropped. Only one
	 * listener can be set at a time, and a new assignment replaces the old one.
	 */
	public FaspapiListener listener = null;

	public void faspSessionCallback(int event, Map<String, Object> transfer) {
		if (listener != null) {
			listener.faspSessionCallback(event, transfer);
		}
	}


	public void logCallback(int level, String message) {
		if (listener != null) {
			listener.logCallback(level, message);
		}
	}

	/**
	 * EarUtils calls this with the .aspera-env path, the same path without that suffix, and the
	 * passphrase, then compares the result with the FASPAPI_UNPROTECT codes.
	 */
	public static native int unprotect(String path, String destPath, String passphrase);
}
