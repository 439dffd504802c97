package com.fenrilio.helper.entity;

import java.io.Serializable;

/**
 * Base of the app's data entities.
 */
public class AppEntity implements Serializable {
}
