/*
 * InstructionLoader's URL and header get the NativeUtils values unchanged.
 */
package com.limited.encryptlib;

/**
 * Stand-in for the string decryption library, which no registry serves. It decodes nothing: it hands back
 * its argument as it is, and the settings that NativeUtils gives are plain already.
 */
public class StringEncryptionUtil {

    public static String a(String value) {
        return value;
    }
}
