/*
 * Hosts the customer sheet; viewModels creates its view model lazily and keeps it across
 * configuration changes.
 */
package com.stripe.android.customersheet

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import customersheet.CustomerSheetViewModel

class CustomerSheetActivity : ComponentActivity() {
    val viewModel: CustomerSheetViewModel by viewModels()
}
