// Stand-in for the renamed material library's bottom sheet value: Compose's ModalBottomSheetValue.
package material

typealias SheetValue = androidx.compose.material.ModalBottomSheetValue
