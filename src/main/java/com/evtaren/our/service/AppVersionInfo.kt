/*
 * Describes one app release: its version, APK download address and changelog.
 */
package com.evtaren.our.service

data class AppVersionInfo(
    val versionName: String,
    val versionCode: Int,
    val apkUrl: String,
    val changelog: Changelog
)
