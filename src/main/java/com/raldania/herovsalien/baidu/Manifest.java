/*
 * Keeps the permission name for writing Baidu push info as a string constant inside a nested
 * permission class.
 */
package com.raldania.herovsalien.baidu;

public final class Manifest {
    public static final class permission {
        /**
         * 百度推送写入 push 信息所需的权限名
         */
        public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zfkj.herovsalien.baidu";
    }
}
