// Stand-in: this class decodes nothing. The app's own id decoding is not reproduced here, so every
// value is returned exactly as it was passed in.
package com.app.core.util;

/**
 * Holder for configured ids that would be decoded with a named method.
 */
public class ConfigDecoder {

    /**
     * Holds a configured value with a method name, both fixed at construction; decode() looks only
     * at the value, so every method name gives the same result.
     */
    public static class DecodedValue {
        private final String method;
        private final String value;

        public DecodedValue(String method, String value) {
            this.method = method;
            this.value = value;
        }

        /** Returns the value unchanged, whatever the method. */
        public String decode() {
            return value;
        }
    }
}
