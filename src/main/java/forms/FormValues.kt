package forms

/** The values a form's fields hold: the same thing as [formfields.FormFieldValues]. */
typealias FormValues = formfields.FormFieldValues
