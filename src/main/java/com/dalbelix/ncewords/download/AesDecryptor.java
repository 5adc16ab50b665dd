/*
 * Decodes a Base64 string and decrypts it with AES in ECB mode with PKCS5 padding, using a
 * 16-character key taken as UTF-8 bytes. Every failure, including a null or wrong-length key, ends
 * in a printed message and a null result rather than an exception.
 */
package com.dalbelix.ncewords.download;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor{
    public static String decrypt(final String encrypted, final String sKey){
        String decrypted = null;
        try{
            if(sKey == null){
                System.out.print("Key为空null");
            }else if(sKey.length() != 16){
                System.out.print("Key长度不是16位");
            }else{
                byte[] raw = sKey.getBytes("utf-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                // Flag 0 is passed straight to Base64.decode; malformed input throws
                // IllegalArgumentException there, which the outer catch turns into a null result.
                byte[] encrypted1 = Base64.decode(encrypted, 0);
                try{
                    byte[] original = cipher.doFinal(encrypted1);
                    decrypted = new String(original, "utf-8");
                }catch(Exception e){
                    System.out.println(e.toString());
                }
            }
        }catch(Exception ex){
            System.out.println(ex.toString());
        }
        return decrypted;
    }
}
