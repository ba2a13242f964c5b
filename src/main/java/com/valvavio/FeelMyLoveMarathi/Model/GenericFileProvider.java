package com.valvavio.FeelMyLoveMarathi.Model;

import android.support.v4.content.FileProvider;

/**
 * The app's own FileProvider, declared in the manifest with the folders it shares.
 */
public class GenericFileProvider extends FileProvider {
}
