package com.qihoo360.bang.recyclingserving.provider;

import android.support.v4.content.FileProvider;

/**
 * <p>供Bugly使用的FileProvider
 */
public class BuglyFileProvider extends FileProvider {

}
