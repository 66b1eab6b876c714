/*
 * Supplies two singletons to the Dagger graph: the shared Faspapi instance, and the version string
 * read from version.properties on the classpath, with [unknown] on an I/O failure.
 */
package com.valrinex.mobile.internal.di.modules;

import com.valrinex.mobile.core.Faspapi;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.inject.Singleton;

@Module
public class MainModule {

  @Provides
  @Singleton
  Faspapi provideFaspapi() {
    return Faspapi.getInstance();
  }

  @Provides
  @Singleton
  String provideVersion() {
    try {
      URL url = MainModule.class.getClassLoader().getResource("version.properties");
      Properties props = new Properties();
      InputStream in = url.openConnection().getInputStream();
      try {
        props.load(in);
      } finally {
        in.close();
      }
      // getProperty returns null if the file loads but has no version key.
      return props.getProperty("version");
    } catch (IOException e) {
      return "[unknown]";
    }
  }

}
