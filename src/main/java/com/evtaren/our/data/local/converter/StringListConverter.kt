package com.evtaren.our.data.local.converter

/** Named by AppDatabase's @TypeConverters; no column of the schema needs a conversion. */
class StringListConverter
