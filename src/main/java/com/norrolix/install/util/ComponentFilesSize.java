/*
 * Estimates how many bytes the named targets of an Ant build file would copy. getStrSize parses
 * the build file into a Project and walks the copy tasks of each requested target. It hands each
 * file or dir attribute to computesize, which sums file lengths on disk. ExtensionFileFilter
 * limits a directory to one extension when an includes pattern is given. Each target's subtotal is
 * printed, and the grand total is returned as a decimal string.
 */
package com.norrolix.install.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.RuntimeConfigurable;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;

public class ComponentFilesSize {
	/*
	 * 通过传入要将要计算的组件名称的数组获取其相应的组件大小
	 */
	public String getStrSize(Vector<String> vector) {
		// The path is relative, so it resolves against the process working directory.
		File buildFile = new File("./template/windows/test/build.xml");
		Project p = new Project();
		p.init();
		ProjectHelper helper = ProjectHelper.getProjectHelper();
		// init loads the default task definitions so that copy elements are known by type; the
		// helper is registered before parse, as in the usual embedded Ant order.
		p.addReference("ant.projectHelper", helper);
		helper.parse(p, buildFile);
		Hashtable ht = p.getTargets();
		long sizeAll = 0;
		long size = 0;
		Target t = null;
		for (String targetname : vector) {
			size = 0;
			t = (Target) ht.get(targetname);
			Task[] tasks = t.getTasks();
			for (Task task : tasks) {
				// Only copy tasks are measured: first the task's own file attribute, then each
				// nested element that has a dir attribute.
				if (task.getTaskType().equals("copy")) {
					RuntimeConfigurable rc = task.getRuntimeConfigurableWrapper();
					if (rc.getAttributeMap().containsKey("file")) {
						size += this.computesize(rc.getAttributeMap().get("file").toString(), "");
						sizeAll += this.computesize(rc.getAttributeMap().get("file").toString(), "");
					}
					if (rc.getChildren() != null) {
						Enumeration e = rc.getChildren();
						while (e.hasMoreElements()) {
							rc = (RuntimeConfigurable) e.nextElement();
							if (rc.getAttributeMap().containsKey("dir") && rc.getAttributeMap().containsKey("includes")) {
								size += this.computesize(rc.getAttributeMap().get("dir").toString(), rc.getAttributeMap().get("includes").toString());
								sizeAll += this.computesize(rc.getAttributeMap().get("dir").toString(),
										rc.getAttributeMap().get("includes").toString());
							} else if (rc.getAttributeMap().containsKey("dir")) {
								// A child without a dir attribute, such as a mapper, adds nothing.
								size += this.computesize(rc.getAttributeMap().get("dir").toString(), "");
								sizeAll += this.computesize(rc.getAttributeMap().get("dir").toString(), "");
							}
						}
					}
				}
			}
			System.out.println(targetname + ":" + size);
		}
		return String.valueOf(sizeAll);
	}

	public long computesize(String path, String extension) {
		long size = 0;
		File file = new File(path);
		// Everything after the first dot is kept, so "*.dll" becomes "dll"; an empty extension
		// means no filtering.
		if(extension.indexOf('.') != -1){
			extension = extension.substring(extension.indexOf('.')+1);
		}
		// The filtered branch does not descend, because the filter rejects directories, so only
		// files directly in the folder count.
		if(file.isDirectory() && !"".equals(extension)) {
			ExtensionFileFilter filter = new ExtensionFileFilter(extension);
			for (File tempfile : file.listFiles(filter)) {
 				size = size + tempfile.length();
			}
			return size;
		} else if(file.isDirectory()){
			for (File tempfile : file.listFiles()) {
				size = size + this.computesize(tempfile.getPath(), "");
			}
			return size;
		} else{
			// A plain file contributes its length; File.length gives 0 for a path that does not
			// exist.
			size = file.length();
			return size;
		}
	}
	
	public class ExtensionFileFilter implements FileFilter{
		private String extension;
	    public ExtensionFileFilter(String extension) {
	        this.extension = extension;
	    }
	 
	    /**
	     * Compares the text after the last dot exactly and case-sensitively, so "a.tar.gz" matches
	     * "gz"; names with no dot, or ending in a dot, never match.
	     */
	    public boolean accept(File file) {
	        if (file.isDirectory()) {
	            return false;
	        }
	        String name = file.getName();
	        // find the last '.' in the file name
	        int index = name.lastIndexOf(".");
	        if (index == -1) {
	            return false;
	        } else if (index == name.length() - 1) {
	            return false;
	        } else {
	            return extension.equals(name.substring(index + 1));
	        }
	    }
	}
}
