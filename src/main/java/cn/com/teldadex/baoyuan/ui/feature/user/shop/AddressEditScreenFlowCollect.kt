/*
 * Collects the repository's address operation stream and calls goback after a delete, or after an
 * insert or update that carries a result.
 */
package cn.com.teldadex.baoyuan.ui.feature.user.shop

private suspend fun AddressEditViewModel.addressEditScreenFlowCollect(goback: () -> Unit) {
    this.repository.addressOperationFlow().collect {
        when(it.second){
            AddressOperation.DELETE -> {
                goback()
            }

            AddressOperation.INSERT,
            AddressOperation.UPDATE -> {
                // A null first value leaves the screen open.
                if(it.first != null){
                    goback()
                }
            }

            else -> throw NullPointerException()
        }
    }
}
