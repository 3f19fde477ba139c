package app.files;

import java.io.File;

public abstract class FileEntry {
   public static final File EMPTY_FILE = new File("");

   public boolean isSameAs(FileEntry other) {
      if (!this.getKey().equals(other.getKey())) {
         return false;
      } else if (this.getKey().equals("")) {
         return false;
      } else if (this.getFile().equals(EMPTY_FILE)) {
         return false;
      } else if (this.getLocation().equals(other.getLocation())) {
         return true;
      } else if (!this.getFile().equals(other.getFile())) {
         return false;
      } else {
         String nameA = this.getName();
         String nameB = other.getName();
         return nameB != null && nameA != null && nameB.equals(nameA);
      }
   }

   public abstract int getIndex();

   public abstract String getName();

   public abstract String getKey();

   public abstract File getFile();

   protected abstract File getLocation();
}
