/*
 * Exposes every raw material movement and every raw material from their DAOs as StateFlows for the
 * usage report screen. Each flow starts as an empty list and collects only while observed.
 * pdfService is public, so the screen can call it directly.
 */
package com.evtaren.our.ui.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evtaren.our.data.local.dao.RawMaterialDao
import com.evtaren.our.data.local.dao.RawMaterialMovementDao
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RawMaterialMovement
import com.evtaren.our.service.PdfService

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class RawMaterialUsageViewModel @Inject constructor(
    private val movementDao: RawMaterialMovementDao,
    private val rawMaterialDao: RawMaterialDao,
    val pdfService: PdfService
) : ViewModel() {

    /**
     * Collection stops 5000 ms after the last subscriber leaves, which keeps it running across
     * brief gaps such as configuration changes.
     */
    val allMovements: StateFlow<List<RawMaterialMovement>> = movementDao.getAllMovements()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allMaterials: StateFlow<List<RawMaterial>> = rawMaterialDao.getAllRawMaterials()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}
