/*
 * Declares an empty final class that holds no fields, methods or state.
 */
package com.ixviria.common;

public final class ResourceStub {
}
