/*
 * Checks that FileExtractor copies out of a jar only the entries whose names begin with a given
 * prefix, and that it does nothing when the named jar is absent. The jar is built in a temporary
 * folder, which the test makes the user.dir, so the bare jar name is expected to be found there.
 */
package com.braderen.toolkit300.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileExtractorTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	/**
	 * JUnit builds the test instance before any test body runs, so this holds the value from
	 * before the test changed the property.
	 */
	private final String itsUserDir = System.getProperty("user.dir");

	@After
	public void restoreUserDir()
	{
		// user.dir is shared by the whole JVM; left pointing at the deleted temporary folder, it
		// would change how later tests resolve relative paths.
		System.setProperty("user.dir", itsUserDir);
	}

	@Test
	public void extractsOnlyEntriesUnderThePrefix() throws Exception
	{
		File aStartDir = itsFolder.newFolder("start");
		JarOutputStream aJar = new JarOutputStream(new FileOutputStream(new File(aStartDir, "Proj.jar")));
		// The first two names begin with the prefix DefaultProject, one as a top-level file and
		// one inside a folder of that name. Other.txt does not begin with it, so it must stay
		// behind.
		aJar.putNextEntry(new JarEntry("DefaultProject.smp"));
		aJar.write("project".getBytes("UTF-8"));
		aJar.putNextEntry(new JarEntry("DefaultProject/DefaultProject.h2.db"));
		aJar.write("db".getBytes("UTF-8"));
		aJar.putNextEntry(new JarEntry("Other.txt"));
		aJar.write("other".getBytes("UTF-8"));
		aJar.close();
		System.setProperty("user.dir", aStartDir.getPath());

		File aDest = new File(aStartDir, "SMProjects");
		new FileExtractor().extractFile("Proj.jar", aDest.getPath(), "DefaultProject");

		assertEquals("project", new String(Files.readAllBytes(new File(aDest, "DefaultProject.smp").toPath()), "UTF-8"));
		assertTrue(new File(aDest, "DefaultProject/DefaultProject.h2.db").isFile());
		assertFalse(new File(aDest, "Other.txt").exists());

		// A jar that is not shipped leaves the folder as it is.
		new FileExtractor().extractFile("Missing.jar", new File(aStartDir, "Data").getPath(), "Prod");
		assertFalse(new File(aStartDir, "Data").exists());
	}
}
