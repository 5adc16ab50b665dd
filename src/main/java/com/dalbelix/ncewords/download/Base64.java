/*
 * Decodes Base64 bytes through a Base64Decoder into a buffer sized for the largest possible
 * output, then trims it to the bytes actually produced. A failed decode throws
 * IllegalArgumentException.
 */
package com.dalbelix.ncewords.download;

public class Base64{
    private Base64(){
    }

    public static byte[] decode(final String str, final int flags){
        // The string becomes bytes in the platform default charset.
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(final byte[] input, final int flags){
        return decode(input, 0, input.length, flags);
    }

    public static byte[] decode(final byte[] input, final int offset, final int len,
            final int flags){
        // Every four input characters yield at most three bytes, so a 24-byte input gets an
        // 18-byte buffer.
        Base64Decoder base64Decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        if(!base64Decoder.process(input, offset, len, true)){
            throw new IllegalArgumentException("bad base-64");
        }else{
            byte[] result;
            if(base64Decoder.outputLength == base64Decoder.output.length){
                result = base64Decoder.output;
            }else{
                result = new byte[base64Decoder.outputLength];
                System.arraycopy(base64Decoder.output, 0, result, 0,
                        base64Decoder.outputLength);
            }
            return result;
        }
    }
}
