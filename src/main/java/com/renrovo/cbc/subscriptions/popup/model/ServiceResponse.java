/*
 * Immutable, serializable value holding the outcome of one subscription service call: the raw body
 * dump, its encoding, the HTTP status, an error flag, a message and the email and zip code
 * involved. The constructor is private, so instances come from the nested Builder. The Builder
 * starts from defaults (empty strings, UTF-8, HTTP 200, no error), takes chained with* setters,
 * and build() returns the object and then resets itself, so one builder can be reused for the next
 * response.
 */
package com.renrovo.cbc.subscriptions.popup.model;

import java.io.Serializable;
import java.net.HttpURLConnection;

public class ServiceResponse implements Serializable {

    /**
     * Kept fixed because instances are passed back to the caller as a Serializable intent extra.
     */
    private static final long serialVersionUID = 1L;

    public final String dump;

    public final String encoding;

    public final int responseCode;

    /**
     * Boxed Boolean; the builder defaults it to FALSE and reset() restores that.
     */
    public final Boolean isError;

    public final String message;

    public final String email;

    public final String zipCode;

    private ServiceResponse(final String dump, final String enc, final int httpResponse, final Boolean isError, final String message, final String email, final String zipCode) {
        this.dump = dump;
        this.encoding = enc;
        this.responseCode = httpResponse;
        this.isError = isError;
        this.message = message;
        this.email = email;
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        // Only status, error flag, message, email and zip are printed; dump and encoding are left
        // out.
        return new StringBuilder("[responseCode=")
                .append(this.responseCode)
                .append(", isError=").append(this.isError)
                .append(", message=").append(this.message)
                .append(", email=").append(this.email)
                .append(", zip=").append(this.zipCode)
                .append("]").toString();
    }

    /**
     * Builder Pattern
     */
    public static class Builder {
        private String dump;
        private String encoding;
        private int responseCode;
        private Boolean isError;
        private String message;
        private String email;
        private String zipCode;

        /**
         * These defaults are repeated in reset(), so a fresh builder and a just-built one start
         * from the same state.
         */
        private Builder() {
            this.dump = "";
            this.encoding = "UTF-8";
            this.responseCode = HttpURLConnection.HTTP_OK;
            this.isError = Boolean.FALSE;
            this.message = "";
            this.email = "";
            this.zipCode = "";
        }

        public static Builder aResponse() {
            return new Builder();
        }

        public Builder withDump(final String dump) {
            this.dump = dump;
            return this;
        }

        public Builder withEncoding(final String enc) {
            this.encoding = enc;
            return this;
        }

        public Builder withResponseCode(final int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder withError(final Boolean isErr) {
            this.isError = isErr;
            return this;
        }

        public Builder withMessage(final String message) {
            this.message = message;
            return this;
        }

        public Builder withEmail(final String email) {
            this.email = email;
            return this;
        }

        public Builder withZipCode(final String zipCode) {
            this.zipCode = zipCode;
            return this;
        }

        /**
         * Copies every current value into a new builder, so a variant can be changed and built
         * without touching this one; e.g. b.withEmail("a").but().withZipCode("1") leaves b with
         * email "a" and its old zip.
         */
        public Builder but() {
            return aResponse().withDump(dump).withEncoding(encoding).withResponseCode(responseCode).withError(isError).withMessage(message).withEmail(email).withZipCode(zipCode);
        }

        public void reset() {
            this.dump = "";
            this.encoding = "UTF-8";
            this.responseCode = HttpURLConnection.HTTP_OK;
            this.message = "";
            this.email = "";
            this.isError = Boolean.FALSE;
            this.zipCode = "";
        }

        /**
         * Because reset() runs after construction, a second build() without new setter calls
         * yields a default response (HTTP 200, not an error, empty strings).
         */
        public ServiceResponse build() {
            final ServiceResponse result = new ServiceResponse(dump, encoding, responseCode, isError, message, email, zipCode);
            this.reset();
            return result;
        }

    }

}
