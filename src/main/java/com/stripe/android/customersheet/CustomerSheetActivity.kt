package com.stripe.android.customersheet

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import customersheet.CustomerSheetViewModel

class CustomerSheetActivity : ComponentActivity() {
    private val viewModel: CustomerSheetViewModel by viewModels()

    fun D() = viewModel
}
