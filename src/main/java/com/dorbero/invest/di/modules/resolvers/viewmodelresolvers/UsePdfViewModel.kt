/*
 * Registers a Koin factory for PdfViewModel, resolving its single constructor argument from the
 * container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.pdf.PdfViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

fun Module.usePdfViewModel() =
    viewModel {
        PdfViewModel(
            get()
        )
    }
