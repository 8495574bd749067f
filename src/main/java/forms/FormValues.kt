package forms

import elements.IdentifierSpec

/** The values a form's fields hold. */
data class FormValues(val values: Map<IdentifierSpec, String?>)
