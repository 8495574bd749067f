/*
 * Hosts the native connections flow; viewModels creates its view model lazily and keeps it across
 * configuration changes.
 */
package com.stripe.android.financialconnections.ui

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import nativeflow.NativeViewModel

class FinancialConnectionsSheetNativeActivity : ComponentActivity() {
    val viewModel: NativeViewModel by viewModels()
}
