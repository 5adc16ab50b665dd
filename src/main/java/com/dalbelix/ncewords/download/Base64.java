package com.dalbelix.ncewords.download;

public class Base64{
    private Base64(){
    }

    public static byte[] decode(final String paramString, final int paramInt){
        return decode(paramString.getBytes(), paramInt);
    }

    public static byte[] decode(final byte[] paramArrayOfbyte, final int paramInt){
        return decode(paramArrayOfbyte, 0, paramArrayOfbyte.length, paramInt);
    }

    public static byte[] decode(final byte[] input, final int offset, final int len,
            final int flags){
        Base64Decoder base64Decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        if(!base64Decoder.process(input, offset, len, true)){
            throw new IllegalArgumentException("bad base-64");
        }else{
            byte[] arrayOfByte;
            if(base64Decoder.outputLength == base64Decoder.output.length){
                arrayOfByte = base64Decoder.output;
            }else{
                arrayOfByte = new byte[base64Decoder.outputLength];
                System.arraycopy(base64Decoder.output, 0, arrayOfByte, 0,
                        base64Decoder.outputLength);
            }
            return arrayOfByte;
        }
    }
}
