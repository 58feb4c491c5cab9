/*
 * Holds the 64-character Base64 alphabet and its padding character.
 */
package com.weltetia.common.jdreactFramework.utils;

class Base64Alphabet {
  static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  static char padChar = '=';
}
