/*
 * Holds the fixed HTTPS endpoint used for credential validation.
 */
package cl.tvn.copaamerica.auth.core;

public class Environment {

    public static final String URL = "https://portal.example/login/validaCredencialBase64";

}
