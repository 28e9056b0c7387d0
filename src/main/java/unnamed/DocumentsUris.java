/*
 * Static pass-throughs to DocumentsContract. They cover building document, child and tree URIs
 * from an authority or a tree URI, reading the tree document id, and creating or renaming a
 * document through a ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.FileNotFoundException;

abstract public class DocumentsUris {
	static public Uri buildChildDocumentsUri(String auth, String ParentDocumentId){
		return DocumentsContract.buildChildDocumentsUri(auth,ParentDocumentId);
	}
	/**
	 * The returned URI lists the children of ParentDocumentId, reached through the access granted
	 * for treeUri.
	 */
	static public Uri buildChildDocumentsUriUsingTree(Uri treeUri, String ParentDocumentId){
		return DocumentsContract.buildChildDocumentsUriUsingTree(treeUri,ParentDocumentId);
	}
	static public Uri buildDocumentUriUsingTree(Uri treeUri, String documentId){
		return DocumentsContract.buildDocumentUriUsingTree(treeUri,documentId);
	}
	static public Uri buildTreeDocumentUri(String auth, String documentId){
		return DocumentsContract.buildTreeDocumentUri(auth,documentId);
	}
	/**
	 * DocumentsContract throws IllegalArgumentException when the URI is not a tree URI.
	 */
	static public String getTreeDocumentId(Uri documentUri){
		return DocumentsContract.getTreeDocumentId(documentUri);
	}
	/**
	 * Returns the new document's URI. The provider's FileNotFoundException reaches the caller
	 * unchanged.
	 */
	static public Uri createDocument(ContentResolver resolver, Uri parentUri, String mimeType, String displayName) throws FileNotFoundException{
		return DocumentsContract.createDocument(resolver,parentUri,mimeType,displayName);
	}
	/**
	 * The returned URI can differ from documentUri when the provider gives the document a new id.
	 */
	static public Uri renameDocument(ContentResolver resolver, Uri documentUri, String displayName) throws FileNotFoundException{
		return DocumentsContract.renameDocument(resolver,documentUri,displayName);
	}
}
