package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client (not served); the app only declares a field of
 * this type and never uses it.
 */
public class LocationClient {
}
