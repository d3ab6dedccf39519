/*
 * Builds the signed login URL for the credential check. getUrlEncriptada reads three string
 * resources, takes one timestamp from getDate, and has getToken concatenate fixed-width fields and
 * Blowfish-encrypt them into Base64. The timestamp goes both into the encrypted token and, in
 * clear, into the query string, so one call must supply both.
 */
package cl.tvn.copaamerica.auth.core;

import android.content.Context;
import android.util.Log;

import cl.tvn.copaamerica.auth.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class EjecutaBase64 {
    public static final String TAG = EjecutaBase64.class.getSimpleName();

    /**
     * Returns urlString plus the query "?a=<code>&d=<timestamp>&t=<token>", with only the token
     * URL-encoded.
     */
    public static String getUrlEncriptada(Context context, String urlString, String user, String password) throws IOException, GeneralSecurityException {
        String COD_VALIDA_CREDENCIALES = context.getApplicationContext().getResources().getString(R.string.COD_VALIDA_CREDENCIALES);
        String APLICACION = context.getApplicationContext().getResources().getString(R.string.APLICACION);
        String PASS_BLOWFISH = context.getApplicationContext().getResources().getString(R.string.PASS_BLOWFISH);
        // Taken once and reused so that the token and the d parameter carry the same second.
        String date = getDate();
        StringBuffer sbToken = new StringBuffer();
        sbToken.append(getToken(user, password, PASS_BLOWFISH, COD_VALIDA_CREDENCIALES, APLICACION, date));
        StringBuffer strFilePath = new StringBuffer();
        strFilePath.append(urlString);
        strFilePath.append("?a=");
        strFilePath.append(COD_VALIDA_CREDENCIALES);
        strFilePath.append("&d=");
        strFilePath.append(date);
        strFilePath.append("&t=");
        // Base64 output can contain '+', '/' and '=', which would otherwise be misread in a query
        // string.
        strFilePath.append(URLEncoder.encode(sbToken.toString(), "UTF-8"));
        return strFilePath.toString();
    }

    /**
     * Field order is code, application, timestamp, user left-padded with zeros to 12 characters,
     * then password right-padded with spaces to 32. The string is turned into bytes with the
     * platform default charset. A null pointer or charset failure is only logged and yields an
     * empty token.
     */
    private static StringBuffer getToken(String user, String password, String PASS_BLOWFISH, String COD_VALIDA_CREDENCIALES, String APLICACION, String date) throws GeneralSecurityException {
        StringBuffer sbParametros = new StringBuffer();
        StringBuffer sbToken = new StringBuffer();
        sbParametros.append(COD_VALIDA_CREDENCIALES);
        sbParametros.append(APLICACION);
        sbParametros.append(date);
        sbParametros.append(formatearRut(user, 12));
        sbParametros.append(formatearPass(password, 32));
        String encb64 = "";
        try {
            encb64 = new String(Blowfish.encryptBlowBase64(sbParametros.toString().getBytes(), PASS_BLOWFISH.getBytes()), "UTF-8");
        } catch (NullPointerException e) {
            Log.e(TAG, "Null pointer!", e);
        } catch (UnsupportedEncodingException e2) {
            Log.e(TAG, "Encoding charset error", e2);
        }
        sbToken.append(encb64);
        return sbToken;
    }

    /**
     * Strips dots, then left-pads with '0' to pMaxSize: "12.345.678-9" becomes "12345678-9" (10
     * chars) and then "0012345678-9". Input already at or above the size is returned as given,
     * dots included.
     */
    private static String formatearRut(String rut, int pMaxSize) {
        try {
            String rutSinPuntos = rut.replace(".", "");
            int intLargoRut = rutSinPuntos.length();
            int intRestaCaracter = pMaxSize - intLargoRut;
            if (intRestaCaracter > 0) {
                String strRutCero = "";
                for (int i = 0; i < intRestaCaracter; i++) {
                    strRutCero = strRutCero + "0";
                }
                rut = strRutCero + rutSinPuntos;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error during password formatting Rut", e);
        }
        return rut;
    }

    /**
     * Right-pads with spaces to pMaxSize, so "abc" with size 32 gains 29 spaces. Longer input is
     * returned unchanged. Null input is logged and gives an empty string.
     */
    private static String formatearPass(String pass, int pMaxSize) {
        String newpass = "";
        try {
            int intLargoPass = pass.length();
            newpass = pass;
            int intRestaCaracter = pMaxSize - intLargoPass;
            if (intRestaCaracter > 0) {
                String strRutCero = "";
                for (int i = 0; i < intRestaCaracter; i++) {
                    strRutCero = strRutCero + " ";
                }
                newpass = pass + strRutCero;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error during password formatting Pass", e);
        }
        return newpass;
    }

    /**
     * Formats the current time at the fixed GMT-03 offset as yyyyMMddHHmmss, for 14 digits in all.
     * Calendar months are zero-based, so a month index of 2 is written as 03.
     */
    public static String getDate() {
        Calendar lNow = new GregorianCalendar();
        TimeZone gmtTime = TimeZone.getTimeZone("GMT-03");
        lNow.setTimeZone(gmtTime);
        int lAnio = lNow.get(1);
        int lMes = lNow.get(2);
        int lDia = lNow.get(5);
        int lHora = lNow.get(11);
        int lMinuto = lNow.get(12);
        int lSegundo = lNow.get(13);
        return String.format("%04d%02d%02d%02d%02d%02d", Integer.valueOf(lAnio), Integer.valueOf(lMes + 1), Integer.valueOf(lDia), Integer.valueOf(lHora), Integer.valueOf(lMinuto), Integer.valueOf(lSegundo));
    }
}
