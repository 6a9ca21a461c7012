package edu.bu.lite.spex;

import java.util.EventObject;

/**
 * Tells a TemperatureListener the temperature that a Thermometer was set to.
 */
public class TemperatureEvent extends EventObject {
  private double temperature;

  public TemperatureEvent(Object source, double temperature) {
    super(source);
    this.temperature = temperature;
  }

  public double getTemperature() { return temperature; }
}
