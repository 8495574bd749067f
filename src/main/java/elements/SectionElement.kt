/*
 * Models form sections. A section groups fields that each give an identifier and an error
 * controller. Its controller holds an optional label resource and those fields' error controllers.
 */
package elements

/** The controller through which a section field reports its errors. */
interface SectionFieldErrorController

/** A field that can stand in a form section. */
interface SectionFieldElement {
    fun identifier(): IdentifierSpec
    fun sectionFieldErrorController(): SectionFieldErrorController
}

interface FieldElement : SectionFieldElement

/** A section's controller: its [label] resource and the error controllers of its fields. */
class SectionController(
    val label: Int?,
    val sectionFieldErrorControllers: List<SectionFieldErrorController>,
)

/** A titled group of form fields. */
data class SectionElement(
    val identifier: IdentifierSpec,
    val fields: List<SectionFieldElement>,
    val controller: SectionController,
)
