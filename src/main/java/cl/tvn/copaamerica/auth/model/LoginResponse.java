package cl.tvn.copaamerica.auth.model;

import java.io.Serializable;

/**
 * Immutable answer of the login service. It is Serializable so it can be returned to the caller
 * as an Intent extra. Only codError 0 means the credentials were accepted.
 */
public class LoginResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * codError of an answer that gave none, or one that could not be read. It is not 0, so a
     * failed call is never taken for a success.
     */
    public static final int NO_ANSWER = -1;

    public final String dump;

    public final String encoding;

    public final int codError;

    public final String codDesc;

    public final String userName;

    public final boolean premium;

    private LoginResponse(String dump, String encoding, int codError, String codDesc, String userName, boolean premium) {
        this.dump = dump;
        this.encoding = encoding;
        this.codError = codError;
        this.codDesc = codDesc;
        this.userName = userName;
        this.premium = premium;
    }

    /**
     * Builder Pattern
     */
    public static class Builder {
        private String dump = "";
        private String encoding = "UTF-8";
        private int codError = NO_ANSWER;
        private String codDesc = "";
        private String userName = "";
        private boolean premium = false;

        private Builder() {
        }

        public static Builder aLoginResponse() {
            return new Builder();
        }

        public Builder withDump(String dump) {
            this.dump = dump;
            return this;
        }

        public Builder withEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        /**
         * Text that is not an integer leaves NO_ANSWER.
         */
        public Builder withCodError(String codError) {
            try {
                this.codError = Integer.parseInt(codError.trim());
            } catch (RuntimeException e) {
                this.codError = NO_ANSWER;
            }
            return this;
        }

        public Builder withCodDesc(String codDesc) {
            this.codDesc = codDesc;
            return this;
        }

        public Builder withUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder withPremium(boolean premium) {
            this.premium = premium;
            return this;
        }

        public LoginResponse build() {
            return new LoginResponse(dump, encoding, codError, codDesc, userName, premium);
        }
    }
}
