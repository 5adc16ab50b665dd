/*
 * Holds a decoder's output buffer and the count of bytes actually written to it; Base64.decode
 * reads both.
 */
package com.dalbelix.ncewords.download;

abstract class Base64Coder{
    public byte[] output;
    public int outputLength;
}
