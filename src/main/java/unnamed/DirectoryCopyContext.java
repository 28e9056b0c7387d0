/*
 * Copy action that copies one path without overwriting and always tells the walk to continue. The
 * only case it skips is a source directory meeting an existing target directory, so a directory
 * tree can be merged into one that already exists.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;

import kotlin.io.path.CopyActionContext;
import kotlin.io.path.CopyActionResult;
import kotlin.io.path.LinkFollowing;

public final class DirectoryCopyContext implements CopyActionContext {
    public static final DirectoryCopyContext INSTANCE = new DirectoryCopyContext();
    
    // Copies unless both source and target are directories; an existing target directory is kept.
    @Override
    public final CopyActionResult copyToIgnoringExistingDirectory(Path source, Path target, boolean followLinks) throws IOException {
        LinkFollowing linkFollowing = LinkFollowing.INSTANCE;
        
        LinkOption options[] =  linkFollowing.toLinkOptions(followLinks);
        int size = options.length;
        // Separate copies of the options array go to each call, so no callee can change the
        // options used by a later call.
        LinkOption opts[] = Arrays.copyOf(options, size);
        
        // Link options from followLinks apply only to the source. The target is checked with
        // NOFOLLOW_LINKS, so a symlink that points to a directory counts as "not a directory", and
        // the copy is attempted.
        if (!(Files.isDirectory(source, Arrays.copyOf(opts, size)) && Files.isDirectory(target, Arrays.copyOf(new LinkOption[]{LinkOption.NOFOLLOW_LINKS}, 1)))) {
            opts = Arrays.copyOf(options, size);
            // REPLACE_EXISTING is not passed, so an existing target makes Files.copy throw
            // FileAlreadyExistsException. A source directory is copied as an empty directory.
            Files.copy(source, target, Arrays.copyOf(opts, size));
        }
        
        return CopyActionResult.CONTINUE;
    }
}
