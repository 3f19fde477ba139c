package com.google.pguide.bean;

import java.io.Serializable;

/**
 * Base of the permission guide's parameter beans (PermissionParams): each is kept and handed on
 * whole.
 */
public class BaseBean implements Serializable {
}
