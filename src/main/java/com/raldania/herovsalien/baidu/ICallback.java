/*
 * One-shot result hook that MainActivity uses to learn whether ad initialization succeeded.
 */
package com.raldania.herovsalien.baidu;

public interface ICallback {
    void callback(boolean result);
}
