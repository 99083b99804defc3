package org.jfree.braderen;

public class AnnotationUtility {

	/**
	 * The AnnotationHandler is singleton. It contains all the AnnotationData.
	 */
	private static AnnotationHandler Annotation_Handler;

	/**
	 * Return the annotation handler.
	 *
	 * @return The annotation handler.
	 */
	public static AnnotationHandler getAnnotation_Handler() {

		// The handler is created on the first call, and every later call returns that same handler
		// with all data stored so far.
		if (Annotation_Handler == null) {
			Annotation_Handler = new AnnotationHandler();
		}
		return Annotation_Handler;
	}

}
