/*
 * Stand-in for the update service's result listener.
 */
package com.umeng.b;

public interface a_2 {
    void a(int result);
}
