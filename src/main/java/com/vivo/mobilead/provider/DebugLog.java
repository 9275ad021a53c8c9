package com.vivo.mobilead.provider;

import utils.log.TagLog;

public class DebugLog {
  private static volatile boolean debugEnabled;

  /**
  Function: logInfo
  <p>log some message at debug level when debugging is enabled<br>
  <br>Inputs: String tag,String mes
  <br>Outputs: void
  */
  public static void logInfo(String tag,String mes){
    if (debugEnabled){
      TagLog.logDebug(tag,mes);
    }
  }

  /**
  Function: logError
  <p>log some message at error level when debugging is enabled<br>
  <br>Inputs: String tag,String mes
  <br>Outputs: void
  */
  public static void logError(String tag,String mes){
    if (debugEnabled){
      TagLog.logError(tag,mes);
    }
  }
}
