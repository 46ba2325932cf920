/*
 * Three outcomes: success, invalid configuration, or authentication failure.
 */
package app.retry;

public enum ConfigResult {
  OK,

  BAD_CONFIG,

  AUTH_ERROR;
}
