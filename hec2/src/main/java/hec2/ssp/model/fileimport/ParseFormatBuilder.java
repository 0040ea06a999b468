/*
 * Builds a ParseFormat by appending fields across a line, each starting one column past the
 * previous field's end. newFormat begins with an ALPHA field named by the id and as wide as it;
 * newNoIDFormat starts with no fields. A field added without a width gets eight columns, except
 * when exactly one field already exists; then the width is cut so the new field ends at column
 * eight.
 */
package hec2.ssp.model.fileimport;

import hec.util.FortranField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParseFormatBuilder {
	private final List<FortranField> fields = new ArrayList<>();
	private final List<FieldDescriptor> desc = new ArrayList<>();
	private static final int DEF_WIDTH = 8;
	private final String id;

	/* The id is added as the first alpha field, as wide as the id itself */
	private ParseFormatBuilder(String id) {
		this.id = id;
		// No field exists yet, so getNext returns 1 and an id such as "GS" spans columns 1 through
		// 2.
		int start = getNext();
		FortranField field = new FortranField(start, start + id.length() - 1);
		FieldDescriptor fd = new FieldDescriptor(id, field, FieldType.ALPHA);
		desc.add(fd);
		fields.add(field);
	}

	private ParseFormatBuilder() {
		// No field is added, so the first field added later starts at column 1.
		id = "No ID";
	}

	public static ParseFormatBuilder newFormat(String gs) {
		return new ParseFormatBuilder(gs);
	}

	public static ParseFormatBuilder newNoIDFormat() {
		return new ParseFormatBuilder();
	}

	public ParseFormatBuilder withAlpha(final String tn) {
		return withAlpha(tn, getDefaultWidth(), null);
	}

	private int getDefaultWidth() {
		int retval = DEF_WIDTH;
		// Example: a three-character id in columns 1 to 3 gives 8 - 2 - 1 = 5, so the next field
		// spans columns 4 to 8.
		if (fields.size() == 1) {
			// first field that isn't an id, let's make it line up
			FortranField last = fields.get(fields.size() - 1);
			retval = DEF_WIDTH - (last.end - last.start) - 1;
		}
		return retval;
	}

	public ParseFormatBuilder withAlpha(final String tn, final int width, String defaultVal) {
		FieldType type = FieldType.ALPHA;
		int start = getNext();
		// The end column is inclusive: width 8 starting at column 9 spans 9 through 16.
		FortranField field = new FortranField(start, start + width - 1);
		FieldDescriptor fd = new FieldDescriptor(tn, field, type, defaultVal);
		desc.add(fd);
		fields.add(field);
		return this;
	}

	private int getNext() {
		int start = 1;
		if (!fields.isEmpty()) {
			FortranField last = fields.get(fields.size() - 1);
			start = last.end + 1;
		}
		return start;
	}

	/**
	 * Convenience method that adds positive int field with default values.
	 */
	public ParseFormatBuilder withPositiveInt(final String tn) {
		// With a default of 0, a blank field is stored as zero rather than null.
		return withPositiveInt(tn, getDefaultWidth(), 0);
	}
	
	public ParseFormatBuilder withPositiveInt(final String tn, Integer defaultVal) {
		return withPositiveInt(tn, getDefaultWidth(), defaultVal);
	}

	public ParseFormatBuilder withPositiveInt(final String tn, final int width, Integer defaultVal) {
		FieldType type = FieldType.P_INT;
		int start = getNext();
		FortranField field = new FortranField(start, start + width - 1);
		FieldDescriptor fd = new FieldDescriptor(tn, field, type, defaultVal);
		desc.add(fd);
		fields.add(field);
		return this;
	}

	public ParseFormat build() {
		// The builder's own list is passed without copying, so fields added after build also show
		// up in the built format.
		return new ParseFormat(id, desc);
	}

	/**
	 * Adds a positive int field if the name starts with I through N, as in Fortran
	 * implicit typing, otherwise a positive float field.
	 */
	public ParseFormatBuilder withPositive(final String tn) {
		// Only the first character is checked, and case matters, so "idx" becomes a positive
		// float; the name must not be empty or substring throws.
		String[] intStarts = { "I", "J", "K", "L", "M", "N" };
		Set<String> intNames = new HashSet<>(Arrays.asList(intStarts));
		String first = tn.substring(0, 1);
		if (intNames.contains(first)) {
			return withPositiveInt(tn);
		} else {
			return withPositiveFloat(tn);
		}

	}

	public ParseFormatBuilder withPositiveFloat(final String tn) {
		return withPositiveFloat(tn, getDefaultWidth(), 0.0);
	}

	public ParseFormatBuilder withPositiveFloat(final String tn, Double defaultVal) {
		return withPositiveFloat(tn, getDefaultWidth(), defaultVal);
	}

	public ParseFormatBuilder withPositiveFloat(final String tn, final int width, Double defaultVal) {
		FieldType type = FieldType.P_FLOAT;
		int start = getNext();
		FortranField field = new FortranField(start, start + width - 1);
		FieldDescriptor fd = new FieldDescriptor(tn, field, type, defaultVal);
		desc.add(fd);
		fields.add(field);
		return this;
	}
	
	/**
	 * A null default leaves a blank field stored as null.
	 */
	public ParseFormatBuilder withInt(final String tn, Integer defaultVal) {
		return withInt(tn, getDefaultWidth(), defaultVal);
	}

	public ParseFormatBuilder withInt(final String tn, final int width, Integer defaultVal) {
		FieldType type = FieldType.INT;
		int start = getNext();
		FortranField field = new FortranField(start, start + width - 1);
		FieldDescriptor fd = new FieldDescriptor(tn, field, type, defaultVal);
		desc.add(fd);
		fields.add(field);
		return this;
	}
	
	public ParseFormatBuilder withFloat(final String tn) {
		return withFloat(tn, getDefaultWidth(), 0d);
	}

	public ParseFormatBuilder
			withFloat(final String tn, final int width, Double defaultVal) {
		FieldType type = FieldType.FLOAT;
		int start = getNext();
		FortranField field = new FortranField(start, start + width - 1);
		FieldDescriptor fd = new FieldDescriptor(tn, field, type, defaultVal);
		desc.add(fd);
		fields.add(field);
		return this;
	}

	/**
	 * The width follows the same default rule as the other helpers that take no width.
	 */
	public ParseFormatBuilder withAlpha(String name, String defaultVal) {
		return withAlpha(name, getDefaultWidth(), defaultVal);
	}
}
