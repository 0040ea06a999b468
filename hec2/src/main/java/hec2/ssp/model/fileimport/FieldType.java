/*
 * Value kinds FieldDescriptor converts; P_ kinds reject values below zero.
 */
package hec2.ssp.model.fileimport;

enum FieldType {
	ALPHA,
	P_INT,
	P_FLOAT,
	INT,
	FLOAT,
}
