package selfcare

data class SelfCareData(val title: String, val itemList: List<SelfCareItem>)
