package com.solnerix.basekmmcore

/*
Идентификаторы платформы, на которой запускается приложение
 */
public object Platforms {
    /**
     * Const values are inlined into callers; changing one needs rebuilding every user.
     */
    public const val ANDROID: String = "ANDROID"
    public const val IOS: String = "IOS"
}
