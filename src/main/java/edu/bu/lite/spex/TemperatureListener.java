package edu.bu.lite.spex;

import java.util.EventListener;

/**
 * Implemented by classes that want to be told when a Thermometer's temperature changes.
 */
public interface TemperatureListener extends EventListener {
  public void temperatureChanged(TemperatureEvent evt);
}
