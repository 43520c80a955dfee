/*
 * Release notes split into fixes, additions and changes, one string per entry.
 */
package com.evtaren.our.service

data class Changelog(
    val importantFixes: List<String>,
    val additions: List<String>,
    val changes: List<String>
)
