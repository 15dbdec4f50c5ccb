/*
 * Maps the three sing modes to integer codes 1 to 3 and back; from throws a RuntimeException for
 * any other code instead of returning null.
 */
package com.cylatro.helper;

public enum SingModeEnum
{
  SINGLE(1),  DUET(2),  JOIN(3);
  public final int value;
  
  private SingModeEnum(int value)
  {
    this.value = value;
  }
  
  public static SingModeEnum from(int value)
  {
    switch (value)
    {
    default: 
      throw new RuntimeException("Unknown SingMode: " + value);
    case 1: 
      return SINGLE;
    case 2: 
      return DUET;
    case 3: 
      return JOIN;
    }
  }
  
  public int getValue()
  {
    return value;
  }
}
