package com.norrero;

import androidx.core.content.FileProvider;

/**
 * 应用文件 Provider
 */
public class AppFileProvider extends FileProvider {
}
