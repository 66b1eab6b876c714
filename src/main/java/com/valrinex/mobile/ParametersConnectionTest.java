package com.valrinex.mobile;

import javax.inject.Inject;

/**
 * Convenience class that tests the connection to the server specified in the
 * {@link FaspSessionParameters} object that is passed as the argument to the
 * constructor.
 */
public class ParametersConnectionTest {

    protected final FaspSessionParameters parameters;

    /**
     * The transferEngine is used to test the connection parameters.
     */
    @Inject
    protected TransferEngine transferEngine;

    /**
     * Public constructor. Constructs an instance of {@link ParametersConnectionTest}
     * from the given {@link FaspSessionParameters}. The parameters define the connection
     * that the test will establish.
     *
     * @param parameters the parameters of the connection to test
     */
    public ParametersConnectionTest(FaspSessionParameters parameters) {
        this.parameters = parameters;
        // Injection happens in the constructor, so transferEngine is set before test() can run.
        // AsperaMobile must already be initialized.
        AsperaMobile.getInstance().getMainComponent().inject(this);
    }

    /**
     * Returns the {@link FaspSessionParameters} this test uses to test the
     * connection.
     *
     * @return the {@link FaspSessionParameters} that define this test
     */
    public FaspSessionParameters getParameters() {
        return parameters;
    }

    /**
     * Never throws. Any exception is logged and turned into a GENERAL error with code -1.
     */
    public TransferError test() {
        try {
            return transferEngine.testParameters(parameters);
        } catch (Exception e) {
            Log.severe("Exception during test() method of a FaspSession", e);
            return new TransferError(TransferError.ErrorDomain.GENERAL, -1, "Unknown error");
        }
    }
}
