package com.qualerix.mobile.lib.xbase.router;

/**
 * <p>
 * Description : Route exception.
 *
 * </p>
 */
public class RouteException extends RuntimeException {

  /**
   * Unchecked, so builder misuse does not force callers to catch it.
   */
  public RouteException(String detailMessage) {
    super(detailMessage);
  }
}
