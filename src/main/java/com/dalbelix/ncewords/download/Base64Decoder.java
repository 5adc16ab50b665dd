/*
 * Fits android.util.Base64 into the Base64Coder process call: each call decodes one slice, puts
 * the bytes in output and sets outputLength.
 */
package com.dalbelix.ncewords.download;

/**
 * Decodes Base64 for Base64.decode; the decoding itself is the platform's android.util.Base64.
 */
class Base64Decoder extends Base64Coder{
    private final int flags;

    Base64Decoder(final int flags, final byte[] output){
        this.flags = flags;
        this.output = output;
    }

    boolean process(final byte[] input, final int offset, final int len, final boolean finish){
        try{
            byte[] decoded = android.util.Base64.decode(input, offset, len, flags);
            // When the decoded bytes do not fit, output is replaced by the new array; otherwise
            // they are copied to its start and any bytes past outputLength are left over from
            // earlier calls, so readers must stop at outputLength.
            if(decoded.length > output.length){
                output = decoded;
            }else{
                System.arraycopy(decoded, 0, output, 0, decoded.length);
            }
            outputLength = decoded.length;
            return true;
        }catch(IllegalArgumentException e){
            // Malformed Base64 makes android.util.Base64 throw IllegalArgumentException; that is
            // reported as false, and output and outputLength are left unchanged.
            return false;
        }
    }
}
