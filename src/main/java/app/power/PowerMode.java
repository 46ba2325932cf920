/*
 * Two power modes: low power and high speed.
 */
package app.power;

public enum PowerMode {
  LOW_POWER,
  HIGH_SPEED,
}
