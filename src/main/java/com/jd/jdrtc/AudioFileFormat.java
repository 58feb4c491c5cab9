/*
 * Represents six audio file formats as singleton constants, each pairing its field name with an
 * int code read from jdrtc_conference_definesJNI at class initialization. Callers pass swigValue
 * to native code and map returned codes back through swigToEnum. swigToEnum either throws or
 * returns one of these same instances, so == comparison holds.
 */
package com.jd.jdrtc;

public final class AudioFileFormat {
   public final static AudioFileFormat kFileFormatWavFile = new AudioFileFormat("kFileFormatWavFile", jdrtc_conference_definesJNI.kFileFormatWavFile_get());
  public final static AudioFileFormat kFileFormatCompressedFile = new AudioFileFormat("kFileFormatCompressedFile", jdrtc_conference_definesJNI.kFileFormatCompressedFile_get());
  public final static AudioFileFormat kFileFormatPreencodedFile = new AudioFileFormat("kFileFormatPreencodedFile", jdrtc_conference_definesJNI.kFileFormatPreencodedFile_get());
  public final static AudioFileFormat kFileFormatPcm16kHzFile = new AudioFileFormat("kFileFormatPcm16kHzFile", jdrtc_conference_definesJNI.kFileFormatPcm16kHzFile_get());
  public final static AudioFileFormat kFileFormatPcm8kHzFile = new AudioFileFormat("kFileFormatPcm8kHzFile", jdrtc_conference_definesJNI.kFileFormatPcm8kHzFile_get());
  public final static AudioFileFormat kFileFormatPcm32kHzFile = new AudioFileFormat("kFileFormatPcm32kHzFile", jdrtc_conference_definesJNI.kFileFormatPcm32kHzFile_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AudioFileFormat swigToEnum(int swigValue) {
    // If kFileFormatPcm16kHzFile had code 3 at index 3, swigToEnum(3) returns it directly. A code
    // of 40 fails the length check of 6 and falls to the linear scan, which throws if nothing
    // matches.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AudioFileFormat.class + " with value " + swigValue);
  }

  private AudioFileFormat(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Besides storing the code, this sets swigNext to one past it, so a later constant built with
   * the name-only constructor would take the next number.
   */
  private AudioFileFormat(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AudioFileFormat(String swigName, AudioFileFormat swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Lookup table for swigToEnum, in declaration order; a format left out of it can never be
   * returned.
   */
  private static AudioFileFormat[] swigValues = { kFileFormatWavFile, kFileFormatCompressedFile, kFileFormatPreencodedFile, kFileFormatPcm16kHzFile, kFileFormatPcm8kHzFile, kFileFormatPcm32kHzFile };
  private static int swigNext = 0;
}
